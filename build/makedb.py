#!/usr/bin/env python3
"""Builds the SQLite databases the app copies from res/raw at start (startActivity.reWriteDB).

Usage: python3 build/makedb.py SRCDIR OUTDIR
Writes OUTDIR/<name>.db for every SRCDIR/<name>.sql. A source may begin with directives:
  -- @copy NAME     the database is a byte copy of NAME.db
  -- @base NAME     NAME.sql runs first, then this file
  -- @clear-data    then the rows of every table SQLite.deleteDBData empties are deleted
                    (the configuration tables Oa* keep theirs)
Afterwards NULL values become '' (the app calls trim()/split() on what it reads). The files keep
the rollback journal and user_version 0, so SQLite.onCreate runs once on the copied file.
"""
import os
import re
import shutil
import sqlite3
import sys

# Table-name parts SQLite.deleteDBData keeps.
KEEP = ("android_metadata", "OaAttribute", "OaBleDevice", "OaButton", "OaCopModel", "OaDefineFields",
        "OaDefineForm", "OaImage", "OALoginOne", "OaMenu", "OaReplacer", "OaService", "OaSystemSetting",
        "OaUlist", "OaUser")


def directives(path):
    found = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            m = re.match(r"--\s*@(\S+)\s*(\S*)", line)
            if m:
                found[m.group(1)] = m.group(2)
    return found


def script(src, name):
    path = os.path.join(src, name + ".sql")
    d = directives(path)
    text = script(src, d["base"]) if "base" in d else ""
    with open(path, encoding="utf-8") as f:
        return text + f.read() + "\n"


def tables(db):
    return [r[0] for r in db.execute("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name")]


def build(src, name, out):
    d = directives(os.path.join(src, name + ".sql"))
    if os.path.exists(out):
        os.remove(out)
    db = sqlite3.connect(out)
    db.execute("PRAGMA page_size=1024")
    db.executescript(script(src, name))
    if "clear-data" in d:
        for t in tables(db):
            if not any(k in t for k in KEEP):
                db.execute('DELETE FROM "%s"' % t)
    for t in tables(db):
        for col in [r[1] for r in db.execute('PRAGMA table_info("%s")' % t)]:
            db.execute('UPDATE "%s" SET "%s"=\'\' WHERE "%s" IS NULL' % (t, col, col))
    db.commit()
    db.execute("PRAGMA user_version=0")
    db.execute("VACUUM")
    db.close()


def main(src, outdir):
    os.makedirs(outdir, exist_ok=True)
    names = sorted(f[:-4] for f in os.listdir(src) if f.endswith(".sql"))
    copies = {n: directives(os.path.join(src, n + ".sql")).get("copy") for n in names}
    for n in names:
        if not copies[n]:
            build(src, n, os.path.join(outdir, n + ".db"))
    for n in names:
        if copies[n]:
            shutil.copyfile(os.path.join(outdir, copies[n] + ".db"), os.path.join(outdir, n + ".db"))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
