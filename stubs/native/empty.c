/* Empty stand-in for a vendor native library that the app loads; see build.sh. */
