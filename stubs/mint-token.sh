#!/usr/bin/env bash
# Stand-in for the wider system's sign-in service, which is not part of this program: it mints
# a bearer token for an email, signed (HS256) with fs.security.jwt.secret from the settings, the
# way AuthenticationManager checks it. Usage: stubs/mint-token.sh EMAIL [MINUTES_VALID]
set -euo pipefail
email=${1:?usage: $0 EMAIL [MINUTES_VALID]}
minutes=${2:-60}
settings="$(dirname "$0")/../src/main/resources/application.properties"
secret=$(grep '^fs.security.jwt.secret=' "$settings" | cut -d= -f2-)
b64url() { openssl base64 -A | tr '+/' '-_' | tr -d '='; }
header=$(printf '{"alg":"HS256","typ":"JWT"}' | b64url)
payload=$(printf '{"sub":"%s","exp":%d}' "$email" $(( $(date +%s) + minutes * 60 )) | b64url)
signature=$(printf '%s.%s' "$header" "$payload" | openssl dgst -sha256 -hmac "$secret" -binary | b64url)
echo "$header.$payload.$signature"
