#!/bin/sh
# Stand-in for the script that stops the back-end stubs: see windows.py.
exec python3 "$(dirname "$0")/windows.py" stubs shutdown
