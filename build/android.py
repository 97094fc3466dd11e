#!/usr/bin/env python3
"""Android step of the Maven build (phase generate-sources).

Unzips the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their jars go
into target/classes, or target/test-aar-classes (on the tests' class path, out of surefire's scan). Debian's aapt then compiles the app's manifest,
res and assets with the libraries' res into target/resources.ap_ and writes the app's R.java;
each library package gets an R.java with its own symbols at the app's values. Last, the
test_config.properties that Robolectric reads names the resource APK.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
FRAMEWORK = os.environ.get("ANDROID_FRAMEWORK_RES",
                           "/usr/share/android-framework-res/framework-res.apk")
R_OUT = os.path.join(TARGET, "generated-sources", "r")


def unpack(kind, classes_dir):
    """Unzips each AAR of one kind; returns their folders."""
    folders = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", kind, "*.aar"))):
        folder = os.path.join(TARGET, "aar-unpacked", os.path.basename(aar)[:-4])
        if not os.path.isdir(folder):
            with zipfile.ZipFile(aar) as z:
                z.extractall(folder)
        jars = [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar"))
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if n != "META-INF/MANIFEST.MF"])
        folders.append(folder)
    return folders


def symbols(path):
    """Reads an R.txt into {(class, name): (java type, value)}."""
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_library_r(folders, app):
    """Writes R.java for each library package, holding its R.txt symbols at the app's values."""
    packages = {}
    for folder in folders:
        r_txt = os.path.join(folder, "R.txt")
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if not (os.path.isfile(r_txt) and os.path.isfile(manifest)):
            continue
        with open(manifest) as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package != "com.jalmetor.app":
            packages.setdefault(package, {}).update(symbols(r_txt))
    for package, table in packages.items():
        classes = {}
        for (cls, name), (jtype, value) in sorted(table.items()):
            jtype, value = app.get((cls, name), (jtype, value))
            if jtype == "int[]":
                value = "new int[] " + value
            classes.setdefault(cls, []).append("    public static %s %s = %s;" % (jtype, name, value))
        lines = ["package %s;" % package, "", "public final class R {"]
        for cls, fields in classes.items():
            lines += ["  public static final class %s {" % cls] + fields + ["  }"]
        out = os.path.join(R_OUT, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write("\n".join(lines + ["}", ""]))


def main():
    main_aars = unpack("main", os.path.join(TARGET, "classes"))
    unpack("test", os.path.join(TARGET, "test-aar-classes"))
    gen = os.path.join(TARGET, "aapt-gen")
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(R_OUT, ignore_errors=True)
    os.makedirs(gen)
    src = os.path.join(BASE, "src", "main")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(src, "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(src, "res")]
    for folder in main_aars:
        if os.path.isdir(os.path.join(folder, "res")):
            command += ["-S", os.path.join(folder, "res")]
    command += ["-A", os.path.join(src, "assets"), "-J", gen,
                "--output-text-symbols", TARGET, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)
    # aapt also writes a Manifest.java for the declared permission; the app keeps its own.
    app_r = os.path.join(R_OUT, "com", "jalmetor", "app", "R.java")
    os.makedirs(os.path.dirname(app_r))
    shutil.copy(os.path.join(gen, "com", "jalmetor", "app", "R.java"), app_r)
    write_library_r(main_aars, symbols(os.path.join(TARGET, "R.txt")))
    config = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))


if __name__ == "__main__":
    main()
