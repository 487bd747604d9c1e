#!/usr/bin/env python3
"""Stand-in for the app's update-check server: not the real server.

Answers POST /ApkVersion (form fields packageName and versionCode,
application/x-www-form-urlencoded) with JSON {"message": ..., "needToUpdate": ...}.
needToUpdate is versionCode < the latest versionCode that the settings file
(latest_versions.json beside this script, read on every request) gives for the package;
an unknown package needs no update.

Usage: python3 update_server.py [port] [settings.json]   (default 8765, 127.0.0.1 only)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

SETTINGS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "latest_versions.json")


def decide(settings, package_name, version_code):
    """Returns the answer for one app: (message, need_to_update)."""
    latest = settings.get(package_name)
    if latest is None:
        return "Unknown package", False
    if version_code < float(latest["versionCode"]):
        return latest.get("message", "A newer version is available"), True
    return "You have the latest version", False


class Handler(BaseHTTPRequestHandler):
    settings_path = SETTINGS

    def do_POST(self):
        if self.path.split("?")[0] != "/ApkVersion":
            return self.answer(404, {"message": "Not found"})
        length = int(self.headers.get("Content-Length") or 0)
        form = parse_qs(self.rfile.read(length).decode("utf-8"))
        try:
            package_name = form["packageName"][0]
            version_code = float(form["versionCode"][0])
        except (KeyError, IndexError, ValueError):
            return self.answer(400, {"message": "packageName and a numeric versionCode are required"})
        with open(self.settings_path, encoding="utf-8") as f:
            settings = json.load(f)
        message, need = decide(settings, package_name, version_code)
        self.answer(200, {"message": message, "needToUpdate": need})

    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    if len(sys.argv) > 2:
        Handler.settings_path = sys.argv[2]
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("update-check stand-in on http://127.0.0.1:%d/ApkVersion" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == "__main__":
    main()
