#!/bin/bash
# Starts the app under Robolectric, its host here, and saves a screenshot of the first screen.
# Usage: bash start.sh [activity class, e.g. activity.LoginActivity]
cd "$(dirname "$0")"
mvn -q test -Dtest=StartApp -Dstart.activity="$1" -Dsurefire.failIfNoSpecifiedTests=false | grep -v '^\s*$'
