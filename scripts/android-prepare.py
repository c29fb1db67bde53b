#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources; arg: project dir).
1. Unpacks the AARs that maven-dependency-plugin copied into target/aars: the classes of classes.jar and
   libs/*.jar go into target/classes; res/ goes into target/aar/<name>/res with the rewrites Debian's aapt 1 needs.
2. Runs aapt: R.java for the app, com.ellenia.direto and each library package into target/generated-sources/r,
   compiled resources into target/resources.ap_.
3. Writes Robolectric's target/test-classes/com/android/tools/test_config.properties."""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1])
TARGET = os.path.join(BASE, "target")
AARS = os.path.join(TARGET, "aars")
UNPACKED = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
RES = os.path.join(BASE, "src", "main", "res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ellenia.bettiesburguer"
EXTRA_APP_PACKAGE = "com.ellenia.direto"
NO_R = {"androidx.cardview"}  # its R is src/main/java/androidx/cardview/R.java, with its own ids


def fail(msg):
    sys.exit("android-prepare: " + msg)


def skip_entry(name):
    return (name.endswith("/") or name == "module-info.class" or name.endswith("/module-info.class")
            or name == "META-INF/MANIFEST.MF" or name.startswith("META-INF/versions/"))


def extract_jar(data_or_path):
    with zipfile.ZipFile(data_or_path) as jar:
        for name in jar.namelist():
            if skip_entry(name):
                continue
            dest = os.path.join(CLASSES, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with jar.open(name) as src, open(dest, "wb") as out:
                shutil.copyfileobj(src, out)


def rewrite_values(text):
    text = re.sub(r"<id(\s+)name=", r'<item type="id"\1name=', text)
    text = re.sub(r"</id>", "</item>", text)
    text = re.sub(r'<attr\b[^>]*\bname="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)

    def dedupe(block):
        seen = set()

        def one(m):
            name = re.search(r'\bname="([^"]+)"', m.group(1)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            return m.group(0)
        return re.sub(r"<attr\b([^>]*?)(?:/>|>.*?</attr>)", one, block.group(0), flags=re.S)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def copy_res(src, dest):
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        values = rel.split(os.sep)[0].startswith("values")
        for f in files:
            os.makedirs(os.path.join(dest, rel), exist_ok=True)
            s, d = os.path.join(root, f), os.path.join(dest, rel, f)
            if not f.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            with open(s, encoding="utf-8") as fh:
                text = fh.read()
            text = rewrite_values(text) if values else text.replace('"@id/', '"@+id/')
            with open(d, "w", encoding="utf-8") as fh:
                fh.write(text)


def unpack():
    """Returns [(res dir, package, has R entries)] of every AAR; unpacks only when the AARs changed."""
    aars = sorted(glob.glob(os.path.join(AARS, "*.aar")))
    if not aars:
        fail("no AAR in " + AARS + " (maven-dependency-plugin copy-aars must run first)")
    stamp = os.path.join(UNPACKED, ".done")
    listing = "\n".join(os.path.basename(a) for a in aars)
    fresh = (os.path.exists(stamp) and os.path.isdir(os.path.join(CLASSES, "androidx"))
             and os.path.getmtime(stamp) >= os.path.getmtime(__file__) and open(stamp).read() == listing)
    if not fresh:
        shutil.rmtree(UNPACKED, ignore_errors=True)
        os.makedirs(CLASSES, exist_ok=True)
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(UNPACKED, name)
        if not fresh:
            os.makedirs(out)
            with zipfile.ZipFile(aar) as z:
                names = z.namelist()
                for entry in names:
                    if entry == "AndroidManifest.xml" or entry == "R.txt":
                        z.extract(entry, out)
                    elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        extract_jar(z.open(entry))
                if any(n.startswith("res/") and not n.endswith("/") for n in names):
                    tmp = os.path.join(out, "raw-res")
                    for entry in names:
                        if entry.startswith("res/") and not entry.endswith("/"):
                            z.extract(entry, tmp)
                    copy_res(os.path.join(tmp, "res"), os.path.join(out, "res"))
                    shutil.rmtree(tmp)
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        r_txt = os.path.join(out, "R.txt")
        has_r = os.path.exists(r_txt) and os.path.getsize(r_txt) > 0
        res = os.path.join(out, "res")
        libs.append((res if os.path.isdir(res) else None, package, has_r))
    if not fresh:
        with open(stamp, "w") as fh:
            fh.write(listing)
    return libs


def newest(*paths):
    m = 0
    for p in paths:
        if not os.path.exists(p):
            continue
        m = max(m, os.path.getmtime(p))
        for root, dirs, files in os.walk(p):
            for f in dirs + files:
                m = max(m, os.path.getmtime(os.path.join(root, f)))
    return m


def aapt(libs):
    if not os.path.exists(FRAMEWORK) or not shutil.which("aapt"):
        fail("aapt or " + FRAMEWORK + " missing: apt-get install -y aapt android-framework-res")
    if (os.path.exists(APK) and os.path.isdir(R_DIR)
            and os.path.getmtime(APK) >= newest(RES, MANIFEST, os.path.join(UNPACKED, ".done"), __file__)):
        return
    packages = [EXTRA_APP_PACKAGE]
    for _, package, has_r in libs:
        if has_r and package not in NO_R and package not in packages and package != APP_PACKAGE:
            packages.append(package)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK]
    if os.path.isdir(RES):
        cmd += ["-S", RES]
    for res, _, _ in libs:
        if res:
            cmd += ["-S", res]
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd += ["-J", R_DIR, "--extra-packages", ":".join(packages), "-F", APK]
    run = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    lines = [l for l in run.stdout.splitlines() if "nothing matches overlay file" not in l]
    if lines:
        print("\n".join(lines), file=sys.stderr, flush=True)
    if run.returncode != 0:
        if os.path.exists(APK):
            os.remove(APK)
        fail("aapt failed (exit %d)" % run.returncode)


def test_config():
    d = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                 % (APK, MANIFEST, APP_PACKAGE))


if __name__ == "__main__":
    aapt(unpack())
    test_config()
