/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralbetor.kalerka.util;

public class BMPFile {
}
