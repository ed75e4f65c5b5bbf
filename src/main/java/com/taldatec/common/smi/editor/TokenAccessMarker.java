/*
 * Declares an empty package-private class that has no members.
 */
package com.taldatec.common.smi.editor;

class TokenAccessMarker {
}
