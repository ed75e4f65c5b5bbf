#!/usr/bin/env python3
"""Keeps the list of source files that do not compile yet in pom.xml (developer tool, not run by CI).

Run from the project folder after `mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt`:
    python3 .ci/excludes.py
It compiles every file of src/main/java and stubs (the copies left out on purpose stay in the parts, 00N_com),
drops the files javac reports errors in, and repeats until the rest compiles; the files dropped are written,
grouped by what they wait for, between the EXCLUDES BEGIN and EXCLUDES END markers of pom.xml.
"""
import os, re, subprocess, sys, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
POM = open("pom.xml").read()

# the groups of the failing files: first matching prefix of the path below src/main/java names what they wait for
GROUPS = [
    ("com/klg/jclass/chart", "the bundled packages nothing in the program reaches: chart, chart3d, gauge, beans, customizers"),
    ("com/klg/jclass/gauge", None), ("com/klg/jclass/beans/", None), ("com/klg/jclass/swing/", None),
    ("com/klg/jclass/util/formulae/", None), ("com/klg/jclass/util/io/", None), ("com/klg/jclass/util/property/", None),
    ("com/klg/jclass/util/legend/", None), ("com/klg/jclass/util/style/", None), ("com/klg/jclass/util/calendar/", None),
    ("com/klg/jclass/util/xml/", None), ("com/klg/jclass/util/internal/", None),
    ("com/klg/jclass/", "the bundled table, cell, field, page and grid components"),
    ("com/taldatec/agenpro/AgenProFrame", "the main frame and its start"),
    ("com/taldatec/util/license", None), ("com/taldatec/agenpro/AgenPro.java", None),
    ("com/taldatec/mib/", "the MIB model com.taldatec.mib and the com.taldatec.smi interfaces"),
    ("com/taldatec/smi/", None), ("com/taldatec/pib/", None), ("com/taldatec/agenapi/", None),
    ("com/taldatec/smiparser/", "the SMI parser"), ("com/taldatec/common/smi/", None),
    ("com/talvador/", "the MIB compiler and repository"), ("com/taldatec/repository/", None),
    ("org/snmp4j/", "the simulation agent and the agent data editor"),
    ("com/taldatec/agenpro/SimAgent", None), ("com/taldatec/agenpro/agent/", None), ("com/taldatec/snmp", None),
    ("com/taldatec/agenpro/Generator", "code generation"), ("com/taldatec/agenpro/Job", None),
    ("com/taldatec/agentgen/", "the tools with a main of their own"), ("com/obnero/", None),
    ("", "the main frame's dialogs, panels and exports"),
]
names = {}
last = None
for prefix, title in GROUPS:
    last = title or last
    names[prefix] = last


def group(path):
    rel = path.split("src/main/java/", 1)[-1]
    if rel.startswith("com/klg/jclass/") and ("/beans/" in rel or "/customizer/" in rel):
        return names["com/klg/jclass/chart"]
    for prefix, _ in GROUPS:
        if rel.startswith(prefix):
            return names[prefix]
    return names[""]


def sources():
    files = sorted(glob.glob("src/main/java/**/*.java", recursive=True)) + \
        sorted(glob.glob("stubs/**/*.java", recursive=True))
    gen = sorted(glob.glob("target/generated-sources/**/*.java", recursive=True))
    return files, gen


def javac(files, gen):
    cp = open("target/cp.txt").read().strip()
    os.makedirs("target/excl-classes", exist_ok=True)
    with open("target/excl-files.txt", "w") as f:
        f.write("\n".join(files + gen))
    r = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-Xmaxerrs", "100000", "-proc:none", "-encoding", "UTF-8",
                        "-source", "17", "-target", "17",
                        "--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED", "-d", "target/excl-classes", "-cp", cp,
                        "@target/excl-files.txt"], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r"^(\S+\.java):\d+: error:", line)
        if m:
            bad.add(os.path.relpath(m.group(1)))
    if r.returncode and not bad:
        sys.exit(r.stderr[-3000:])
    return bad


def main():
    files, gen = sources()
    failing = set()
    while True:
        bad = javac([f for f in files if f not in failing], gen)
        print(f"{len(bad)} files with errors", file=sys.stderr)
        if not bad:
            break
        stray = bad - set(files)
        if stray:
            sys.exit("errors outside src/main/java: " + " ".join(sorted(stray)))
        failing |= bad
    out = ["<!-- EXCLUDES BEGIN (kept by .ci/excludes.py) -->"]
    for title in dict.fromkeys(names.values()):
        members = sorted(f for f in failing if group(f) == title)
        if members:
            out.append(f"<!-- waits for {title} -->")
            out += [f"<exclude>{f}</exclude>" for f in members]
    out.append("<!-- EXCLUDES END -->")
    indent = "\n            "
    new = re.sub(r"<!-- EXCLUDES BEGIN.*?<!-- EXCLUDES END -->", lambda m: indent.join(out), POM, flags=re.S)
    open("pom.xml", "w").write(new)
    print(f"compiled {len(files) - len(failing)} files, {len(failing)} left out", file=sys.stderr)


main()
