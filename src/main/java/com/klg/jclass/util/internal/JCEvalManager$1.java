/*
 * An empty package-private class with no members or behavior.
 */
package com.klg.jclass.util.internal;

class JCEvalManager$1
{
}
