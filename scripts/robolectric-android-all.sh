#!/usr/bin/env bash
# Run by Maven (generate-test-resources): the android-all jar that Robolectric runs the app on
# (robolectric.dependency.dir in the surefire argLine), less the few org.apache.http classes the
# platform keeps. Robolectric prefers them to the app's own Apache HttpClient, whose SSL scheme
# then fails (DownloadCompleteBillAsync, DownloadGuidelinesBillOnDemandAsync).
set -euo pipefail
cd "$(dirname "$0")/.."
for jar in target/robolectric/android-all-*.jar; do
  if unzip -Z1 "$jar" | grep '^org/apache/http/' >/dev/null; then
    zip -q -d "$jar" 'org/apache/http/*'
  fi
done
