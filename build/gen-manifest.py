#!/usr/bin/env python3
"""Declares in src/main/AndroidManifest.xml (between the GENERATED markers) every activity and
service in src/main/java and stubs/.
Run from the repo root."""
import os, re

SRC = 'src/main/java/'
PKG = 'com.teldano.module.zhefengle.app'
ACT = {'Activity', 'AppCompatActivity', 'FragmentActivity', 'ListActivity', 'WXCallbackActivity'}
SVC = {'Service', 'IntentService', 'GTIntentService', 'PushService'}
parent, fqn = {}, {}
def scan(root):
    for dp, dn, fn in os.walk(root):
        for f in fn:
            if not f.endswith('.java') or f.count('.') > 1:
                continue
            rel = os.path.join(dp, f)[len(root):]
            s = open(root + rel, encoding='utf-8').read()
            m = re.search(r'public\s+(?:abstract\s+)?class\s+(\w+)\s*(?:<[^{]*?>)?\s+extends\s+([\w.]+)', s)
            if not m:
                continue
            parent[m.group(1)] = (m.group(2).split('.')[-1],
                                  re.search(r'abstract\s+class\s+' + m.group(1) + r'\b', s) is not None)
            fqn[m.group(1)] = rel[:-5].replace('/', '.')


scan(SRC)
scan('stubs/src/main/java/')


def kind(name, seen=()):
    p = parent.get(name)
    if not p or name in seen:
        return None
    if p[0] in ACT:
        return 'activity'
    if p[0] in SVC:
        return 'service'
    return kind(p[0], seen + (name,))


lines = []
for name in sorted(fqn, key=lambda n: fqn[n]):
    k = kind(name)
    if not k or parent[name][1]:
        continue
    n = fqn[name]
    n = n[len(PKG):] if n.startswith(PKG + '.') else n
    if name == 'ConversationAct':
        lines.append('        <activity android:name="%s" android:launchMode="singleTop" android:exported="false">\n'
                     '            <intent-filter>\n'
                     '                <action android:name="android.intent.action.VIEW" />\n'
                     '                <category android:name="android.intent.category.DEFAULT" />\n'
                     '                <data android:scheme="rong" android:host="%s" android:pathPrefix="/conversation/" />\n'
                     '            </intent-filter>\n'
                     '        </activity>' % (n, PKG))
    elif name == 'GLLaunchActivity':
        lines.append('        <activity android:name="%s" android:exported="true">\n'
                     '            <intent-filter>\n'
                     '                <action android:name="android.intent.action.MAIN" />\n'
                     '                <category android:name="android.intent.category.LAUNCHER" />\n'
                     '            </intent-filter>\n'
                     '            <intent-filter>\n'
                     '                <action android:name="android.intent.action.VIEW" />\n'
                     '                <category android:name="android.intent.category.DEFAULT" />\n'
                     '                <category android:name="android.intent.category.BROWSABLE" />\n'
                     '                <data android:scheme="zhefengle" />\n'
                     '            </intent-filter>\n'
                     '        </activity>' % n)
    else:
        # WeChat starts its callback screens (.wxapi) from its own app to hand back a result
        lines.append('        <%s android:name="%s"%s />' % (k, n, ' android:exported="true"' if n.startswith('.wxapi.') else ''))
man = open('src/main/AndroidManifest.xml', encoding='utf-8').read()
app = ' android:name=".application.ZFLApplication"' if 'ZFLApplication' in fqn else ''
man = re.sub(r'<application( android:name="[^"]*")?', '<application' + app, man)
a = man.index('<!-- GENERATED-BEGIN')
a = man.index('\n', a) + 1
b = man.index('<!-- GENERATED-END')
b = man.rindex('\n', 0, b) + 1
open('src/main/AndroidManifest.xml', 'w', encoding='utf-8').write(man[:a] + ''.join(l + '\n' for l in lines) + man[b:])
print(len(lines), 'components declared')
