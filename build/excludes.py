#!/usr/bin/env python3
"""Recomputes the pom's exclude list: compiles every source (-Pall), excludes the files
with errors, then compiles with that list until nothing fails. Run from the repo root:
  python3 build/excludes.py [build-dir]"""
import re, shutil, subprocess, sys

BUILD = sys.argv[1] if len(sys.argv) > 1 else '/tmp/excludes-build'
ROOT = 'src/main/java/'
BEGIN, END = '<!-- EXCLUDES-BEGIN', '<!-- EXCLUDES-END -->'


def compile_errors(profile):
    cmd = ['mvn', '-B', '-q', 'compile', '-DbuildDir=' + BUILD] + (['-Pall'] if profile else [])
    out = subprocess.run(cmd, capture_output=True, text=True).stdout
    # a stand-in in stubs/ that uses an excluded project class is left out with it
    files = set(re.findall(r'\[ERROR\] \S*?/(?:' + re.escape(ROOT) + r'|stubs/' + re.escape(ROOT) + r')(\S+?\.java)', out))
    other = set(re.findall(r'\[ERROR\] (\S*?/generated-sources/\S+?\.java)', out))
    return files, other, out


def write(excl):
    pom = open('pom.xml', encoding='utf-8').read()
    a = pom.index(BEGIN)
    a = pom.index('\n', a) + 1
    b = pom.index(END)
    b = pom.rindex('\n', 0, b) + 1
    lines = ''.join('            <exclude>%s</exclude>\n' % f for f in sorted(excl))
    open('pom.xml', 'w', encoding='utf-8').write(pom[:a] + lines + pom[b:])


shutil.rmtree(BUILD, ignore_errors=True)
excl, other, out = compile_errors(True)
if other:
    print('errors outside src/main/java:', *sorted(other), sep='\n  ')
while True:
    write(excl)
    new, other, out = compile_errors(False)
    if other:
        print('errors outside src/main/java:', *sorted(other), sep='\n  ')
        break
    if not new:
        break
    excl |= new
    print('+%d excluded' % len(new))
total = int(subprocess.run('find %s -name "*.java" | wc -l' % ROOT, shell=True, capture_output=True, text=True).stdout)
print('excluded %d of %d files; %d compile' % (len(excl), total, total - len(excl)))
