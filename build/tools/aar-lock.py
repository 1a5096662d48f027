#!/usr/bin/env python3
"""Resolve an AndroidX dependency closure the way Gradle would (highest version wins,
version ranges [x,y] read as their lower bound, type taken from each POM's <packaging>),
and print a flat Maven <dependencies> block in which every entry has an explicit version,
the right <type> (aar/jar/pom) and <exclusions>*:*</exclusions>.

Why: Google's POMs (a) omit <type>aar</type> on some AAR deps (material, appcompat -> lifecycle-runtime)
and (b) use hard ranges [2.6.1,2.6.1] that Maven's nearest-wins cannot reconcile.

Usage: aar-lock.py g:a:v[:type] ... [--pin g:a=v ...]  (missing POMs are fetched with mvn, in batches)
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser('~/.m2/repository')
NS = {'m': 'http://maven.apache.org/POM/4.0.0'}

def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')

def module_path(g, a, v):
    return pom_path(g, a, v)[:-4] + '.module'

def fetch(gavs, typ='pom'):
    path = pom_path if typ == 'pom' else module_path
    gavs = [x for x in gavs if not os.path.exists(path(*x))]
    if not gavs:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>{typ}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, 'pom.xml'), 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><packaging>pom</packaging>'
            f'<dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'],
                           capture_output=True, text=True)
        if r.returncode:
            sys.stderr.write(r.stdout[-3000:])
            sys.exit('mvn could not fetch some POMs')

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r'[.\-]', v)]

def clean(v):
    m = re.match(r'^[\[(]\s*([^,\])]*)', v)
    return m.group(1).strip() if m else v

def redirect(g, a, v):
    """KMP roots (annotation >= 1.6, collection >= 1.3, lifecycle >= 2.8 ...) publish an EMPTY jar and a POM
    without the real dependency; only Gradle metadata says 'available-at' <a>-jvm / <a>-android. Follow it."""
    if 'published-with-gradle-metadata' not in open(pom_path(g, a, v)).read():
        return None
    fetch([(g, a, v)], 'module')
    import json
    mod = json.load(open(module_path(g, a, v)))
    best = None
    for var in mod.get('variants', []):
        at, attrs = var.get('available-at'), var.get('attributes', {})
        if not at or attrs.get('org.gradle.usage') not in ('java-runtime', 'java-api'):
            continue
        plat = attrs.get('org.jetbrains.kotlin.platform.type')
        rank = {'androidJvm': 2, 'jvm': 1}.get(plat, 0)
        if rank and (best is None or rank > best[0]):
            best = (rank, at['group'], at['module'], at['version'])
    return best[1:] if best else None

def read(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    pk = root.find('m:packaging', NS)
    packaging = pk.text.strip() if pk is not None else 'jar'
    deps = []
    for d in root.findall('m:dependencies/m:dependency', NS):
        t = lambda n, dflt=None: (d.find('m:' + n, NS).text.strip() if d.find('m:' + n, NS) is not None else dflt)
        if t('scope', 'compile') not in ('compile', 'runtime') or t('optional') == 'true':
            continue
        if t('version') is None or '$' in t('version'):
            continue  # BOM-managed (kotlin-stdlib etc.): pinned by us anyway
        deps.append((t('groupId'), t('artifactId'), clean(t('version')), t('scope', 'compile')))
    return packaging, deps

def main(argv):
    pins, roots, align, skip = {}, [], [], []
    it = iter(argv)
    for x in it:
        if x == '--pin':
            ga, v = next(it).split('=')
            pins[ga] = v
        elif x == '--align':      # Gradle-metadata-style group alignment (all members -> highest version)
            align.append(next(it))
        elif x == '--skip-group': # groups the consumer declares itself (kotlin stdlib, coroutines)
            skip.append(next(it))
        else:
            roots.append(x.split(':')[:3])
    while True:
        chosen, scope, info = closure(roots, pins)
        changed = False
        for grp in align:
            members = [k for k in chosen if k[0] == grp]
            if not members:
                continue
            top = max((chosen[k] for k in members), key=vkey)
            for g, a in members:
                if chosen[(g, a)] != top:
                    pins[f'{g}:{a}'] = top
                    changed = True
        if not changed:
            break
    emit(chosen, scope, info, skip)

def closure(roots, pins):
    chosen, scope = {}, {}
    frontier = []
    for g, a, v in roots:
        chosen[(g, a)] = pins.get(f'{g}:{a}', v); scope[(g, a)] = 'compile'; frontier.append((g, a))
    info = {}
    while frontier:
        fetch([(g, a, chosen[(g, a)]) for g, a in frontier])
        nxt = []
        for g, a in frontier:
            v = chosen[(g, a)]
            fetch([(g, a, v)])  # v may have been raised by an earlier entry of this frontier
            packaging, deps = read(g, a, v)
            info[(g, a)] = packaging
            red = redirect(g, a, v)
            if red:
                info[(g, a)] = 'redirect'
                deps = [(red[0], red[1], red[2], scope[(g, a)])]
            for dg, da, dv, ds in deps:
                k = (dg, da)
                dv = pins.get(f'{dg}:{da}', dv)
                if ds == 'compile' or k not in scope:
                    scope[k] = 'compile' if scope.get(k) == 'compile' else ds
                if k not in chosen or vkey(dv) > vkey(chosen[k]):
                    chosen[k] = dv
                    nxt.append(k)
        frontier = sorted(set(nxt))
    return chosen, scope, info

def emit(chosen, scope, info, skip):
    out = []
    for (g, a) in sorted(chosen):
        if g in skip:
            continue
        v, p = chosen[(g, a)], info[(g, a)]
        if p == 'redirect':
            continue  # the empty KMP root; its -jvm/-android target is listed instead
        typ = {'aar': 'aar', 'pom': 'pom'}.get(p, 'jar')
        sc = '' if scope[(g, a)] == 'compile' else f'<scope>{scope[(g, a)]}</scope>'
        out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>{typ}</type>{sc}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>')
    print('\n'.join(out))

if __name__ == '__main__':
    main(sys.argv[1:])
