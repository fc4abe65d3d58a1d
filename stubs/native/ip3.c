/*
 * Stand-in for the missing second native image library (libIP3). The Java side only loads it;
 * no native method lives here, so it stays an empty library apart from this version number.
 */
int IP3_Version = 1;
