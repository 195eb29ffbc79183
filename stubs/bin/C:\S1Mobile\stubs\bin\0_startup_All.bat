#!/bin/sh
# Stand-in for the script that starts the back-end stubs: see windows.py.
exec python3 "$(dirname "$0")/windows.py" stubs startup
