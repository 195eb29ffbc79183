#!/usr/bin/env python3
"""Stand-in for the Windows commands the scripts run (cmd.exe, net, sc, tasklist.exe, netstat and the
stubs' start and stop .bat files), for Linux. Each command file in this folder calls one function here.
What they print is built from the real processes and listening sockets of this machine, in the
Windows formats the scripts parse. The mobile banking server stand-in runs as the service S1Mobile,
the back-end stubs stand-in as the stubs .bat files start it."""
import os
import signal
import subprocess
import sys
import time

PROJECT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
SERVICE = 'S1Mobile'
SERVER_CLASS = 'standin.server.MobileServer'
STUBS_CLASS = 'standin.hoststubs.HostStubs'


def pids(main_class=None):
    """The Java processes, or those running the main class."""
    found = []
    for pid in filter(str.isdigit, os.listdir('/proc')):
        try:
            with open(f'/proc/{pid}/cmdline', 'rb') as f:
                args = f.read().decode(errors='replace').split('\0')
        except OSError:
            continue
        if args and os.path.basename(args[0]).startswith('java') and (main_class is None or main_class in args):
            found.append(int(pid))
    return found


def start_java(main_class, log_name):
    """Starts the main class in the background, detached, with the project's classes and jars."""
    if pids(main_class):
        return
    with open(os.path.join(PROJECT, 'target', 'classpath.txt')) as f:
        classpath = os.path.join(PROJECT, 'target', 'classes') + os.pathsep + f.read().strip()
    java = os.path.join(os.environ['JAVA_HOME'], 'bin', 'java') if os.environ.get('JAVA_HOME') else 'java'
    with open(os.path.join(PROJECT, 'target', log_name), 'ab') as log:
        subprocess.Popen([java, '-cp', classpath, main_class], cwd=PROJECT, stdin=subprocess.DEVNULL,
                         stdout=log, stderr=subprocess.STDOUT, start_new_session=True)


def stop_java(main_class):
    for pid in pids(main_class):
        os.kill(pid, signal.SIGTERM)
    for _ in range(100):
        if not pids(main_class):
            return
        time.sleep(0.1)
    for pid in pids(main_class):
        os.kill(pid, signal.SIGKILL)


def net(args):
    if len(args) != 2 or args[0].lower() not in ('start', 'stop') or args[1] != SERVICE:
        print('The syntax of this command is: NET START|STOP S1Mobile')
        return 2
    if args[0].lower() == 'start':
        start_java(SERVER_CLASS, 'mobile-server.log')
        print(f'The {SERVICE} service was started successfully.')
    else:
        stop_java(SERVER_CLASS)
        print(f'The {SERVICE} service was stopped successfully.')
    return 0


def sc(args):
    if len(args) != 2 or args[0] != 'query' or args[1] != SERVICE:
        print('[SC] EnumQueryServicesStatus:OpenService FAILED 1060')
        return 1060
    state = '4  RUNNING' if pids(SERVER_CLASS) else '1  STOPPED'
    print(f'SERVICE_NAME: {SERVICE}')
    print('        TYPE               : 10  WIN32_OWN_PROCESS')
    print(f'        STATE              : {state}')
    return 0


def tasklist(args):
    print('Image Name                     PID Session Name        Session#    Mem Usage')
    print('========================= ======== ================ =========== ============')
    server = pids(SERVER_CLASS)
    for pid in pids():
        print(f'java.exe                 {pid:>8} {"Services" if pid in server else "Console":<16} 0 {SERVICE if pid in server else ""}')
    return 0


def netstat(args):
    """The listening TCP sockets with the process owning each."""
    owners = {}
    for pid in filter(str.isdigit, os.listdir('/proc')):
        try:
            for fd in os.listdir(f'/proc/{pid}/fd'):
                link = os.readlink(f'/proc/{pid}/fd/{fd}')
                if link.startswith('socket:['):
                    owners[link[8:-1]] = pid
        except OSError:
            continue
    print('Active Connections')
    print('  Proto  Local Address          Foreign Address        State           PID')
    for table, any_address in (('/proc/net/tcp', '0.0.0.0'), ('/proc/net/tcp6', '[::]')):
        try:
            with open(table) as f:
                rows = f.readlines()[1:]
        except OSError:
            continue
        for row in rows:
            fields = row.split()
            if fields[3] != '0A':
                continue
            address, port = fields[1].split(':')
            host = any_address if int(address, 16) == 0 else ('127.0.0.1' if table.endswith('tcp') else '[::1]')
            print(f'  TCP    {host}:{int(port, 16)}    {any_address}:0    LISTENING    {owners.get(fields[9], 0)}')
    return 0


def cmd(args):
    """cmd.exe /c COMMAND [| find /I "TEXT"]"""
    if args[:1] == ['/c']:
        args = args[1:]
    if '|' not in args:
        return subprocess.call(args)
    command, find = args[:args.index('|')], args[args.index('|') + 1:]
    text = find[-1].strip('"')
    output = subprocess.run(command, stdout=subprocess.PIPE, text=True).stdout
    for line in output.splitlines():
        if (text.lower() in line.lower()) if '/I' in find else (text in line):
            print(line)
    return 0


def stubs(args):
    if args == ['startup']:
        start_java(STUBS_CLASS, 'host-stubs.log')
    else:
        stop_java(STUBS_CLASS)
    return 0


if __name__ == '__main__':
    sys.exit(globals()[sys.argv[1]](sys.argv[2:]))
