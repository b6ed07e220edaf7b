#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

- Unpacks each AAR that Maven resolved (target/aars.txt) and puts its classes.jar and libs/*.jar
  into target/classes, an ordinary class-path entry for kotlinc, javac and surefire.
- Compiles the AARs' res/ and the app's src/main/res with aapt2 and links them with the manifest
  and src/main/assets against Debian's framework-res.apk into target/android/app.ap_.
- Writes R for the app and, from each AAR's own R.txt with the linked ids, R for its package.
- Points Robolectric at the resources apk (com/android/tools/test_config.properties).
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
base, target = sys.argv[1], sys.argv[2]
work = os.path.join(target, "android")
classes = os.path.join(target, "classes")
generated = os.path.join(target, "generated-sources", "android")
os.makedirs(work, exist_ok=True)


def run(*cmd):
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode:
        sys.stderr.write(done.stdout + done.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, "aars", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out + ".tmp")
        os.rename(out + ".tmp", out)
    return out


def jar_into_classes(jar):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            # the .kotlin_module files tell kotlinc where a library's top-level functions are
            if (entry.endswith(".class") and not entry.endswith("module-info.class")) or entry.endswith(".kotlin_module"):
                z.extract(entry, classes)


def compile_res(res, out):
    if not os.path.isdir(res) or not os.listdir(res):
        return None
    if not os.path.exists(out):
        run("aapt2", "compile", "--dir", res, "-o", out)
    return out


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def read_symbols(path):
    """R.txt lines: '<type> <class> <name> <value>'."""
    symbols = []
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols.append(parts)
    return symbols


def write_r(package, symbols, final):
    by_class = {}
    for kind, cls, name, _ in symbols:
        value = final.get((cls, name))
        if value is not None:
            by_class.setdefault(cls, {})[name] = (kind, value)
    lines = ["package %s;" % package, "", "public final class R {"]
    for cls in sorted(by_class):
        lines.append("    public static final class %s {" % cls)
        for name, (kind, value) in sorted(by_class[cls].items()):
            java = "int[]" if kind == "int[]" else "int"
            value = value.strip()
            if java == "int[]":
                value = "new int[]" + value
            lines.append("        public static %s %s = %s;" % (java, name, value))
        lines.append("    }")
    lines.append("}")
    path = os.path.join(generated, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


with open(os.path.join(target, "aars.txt"), encoding="utf-8") as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p]

libraries = []
stamp = hashlib.sha1("\n".join(sorted(aars) + ["kotlin_module"]).encode()).hexdigest()
stamp_file = os.path.join(classes, ".aars")
fresh = not os.path.exists(stamp_file) or open(stamp_file).read() != stamp
os.makedirs(classes, exist_ok=True)
for aar in sorted(aars):
    out = unpack(aar)
    if fresh:
        libs = os.path.join(out, "libs")
        jars = [os.path.join(out, "classes.jar")]
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                jar_into_classes(jar)
    flat = compile_res(os.path.join(out, "res"), os.path.join(out, "res.zip"))
    libraries.append((out, flat))
if fresh:
    with open(stamp_file, "w") as f:
        f.write(stamp)

app_res = os.path.join(work, "app-res.zip")
if os.path.exists(app_res):
    os.remove(app_res)
app_flat = compile_res(os.path.join(base, "src", "main", "res"), app_res)

shutil.rmtree(generated, ignore_errors=True)
os.makedirs(generated)
apk = os.path.join(work, "app.ap_")
symbols_file = os.path.join(work, "R.txt")
cmd = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "--auto-add-overlay", "--java", generated, "--output-text-symbols", symbols_file, "-o", apk]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
for _, flat in libraries:
    if flat:
        cmd += ["-R", flat]
if app_flat:
    cmd += ["-R", app_flat]
run(*cmd)

final = {(cls, name): value for _, cls, name, value in read_symbols(symbols_file)}
app_package = package_of(os.path.join(base, "src", "main", "AndroidManifest.xml"))
for out, _ in libraries:
    r_txt = os.path.join(out, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt):
        package = package_of(os.path.join(out, "AndroidManifest.xml"))
        if package != app_package:
            write_r(package, read_symbols(r_txt), final)

config = os.path.join(classes, "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\n" % os.path.abspath(apk))
