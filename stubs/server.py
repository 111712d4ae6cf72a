#!/usr/bin/env python3
"""Stand-in for the ad network's server (the real one can't be had): a small HTTP server that
serves the ads of an inventory file and the placeholder files in media/, for trying the library
and for its tests. Python 3, standard library only.

    python3 stubs/server.py [PORT [INVENTORY]]      (defaults: 8765, stubs/inventory.json)

Every request needs a non-empty `token` query parameter, else 403. Paths:
  banner, wall, audio, video  JSON array of that kind's ads; `expire` = now + the ad's `ttl`
                              (seconds), media names turned into URLs on this server
  survey/ID                   the survey of video ad ID: [video URL, description, "question|option|..."...]
  media/NAME                  the file; NAMEslide gives the slide image of the video NAME
  view?id=N                   records a full listen of audio ad N and prints it
"""
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

MEDIA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "media")
KINDS = ("banner", "wall", "audio", "video")
inventory = {}


def ad(item, kind, base):
    """An inventory entry as the client gets it."""
    out = {k: v for k, v in item.items() if k not in ("ttl", "slide", "survey")}
    out["expire"] = int(time.time()) + item.get("ttl", 3600)
    if "image" in item:
        out["image"] = base + "media/" + item["image"]
    if "survey" in item:
        out["survey"] = True
        out["url"] = base + "survey/%d" % item["id"]
    elif kind in ("audio", "video"):
        out["url"] = base + "media/" + item["url"]
    return out


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = urlsplit(self.path)
        query = parse_qs(parts.query)
        if not query.get("token", [""])[0]:
            return self.reply(403, b"token needed")
        path = parts.path.strip("/")
        base = "http://%s/" % self.headers["Host"]
        if path in KINDS:
            return self.json([ad(item, path, base) for item in inventory.get(path, [])])
        if path.startswith("survey/"):
            for item in inventory.get("video", []):
                if str(item["id"]) == path[len("survey/"):] and "survey" in item:
                    survey = item["survey"]
                    return self.json([base + "media/" + survey[0]] + survey[1:])
        if path.startswith("media/"):
            name = path[len("media/"):]
            if name.endswith("slide"):
                slides = [v.get("slide") for v in inventory.get("video", []) if v.get("url") == name[:-len("slide")]]
                name = slides[0] if slides and slides[0] else ""
            file = os.path.join(MEDIA, os.path.basename(name))
            if name and os.path.isfile(file):
                with open(file, "rb") as f:
                    return self.reply(200, f.read(), "application/octet-stream")
        if path == "view":
            print("view", query.get("id", [""])[0], flush=True)
            return self.json([])
        self.reply(404, b"not found")

    def json(self, value):
        self.reply(200, json.dumps(value, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def reply(self, status, body, kind="text/plain"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "inventory.json")
    with open(path, encoding="utf-8") as f:
        inventory = json.load(f)
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print("serving on port", port, flush=True)
    server.serve_forever()
