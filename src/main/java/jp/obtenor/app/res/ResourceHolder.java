/*
 * Declares an empty final class with no members of its own.
 */
package jp.obtenor.app.res;

public final class ResourceHolder {
}
