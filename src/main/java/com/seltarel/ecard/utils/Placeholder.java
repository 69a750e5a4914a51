/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.seltarel.ecard.utils;

class Placeholder {

}
