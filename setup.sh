#!/bin/bash
# Installs the system packages the build needs: aapt (v1) and the Android framework resources.
set -euo pipefail
if dpkg -s aapt android-framework-res >/dev/null 2>&1; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get -o DPkg::Lock::Timeout=300 update -qq
apt-get -o DPkg::Lock::Timeout=300 install -y -qq aapt android-framework-res >/dev/null
