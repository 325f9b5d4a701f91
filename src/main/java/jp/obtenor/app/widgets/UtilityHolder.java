/*
 * Empty final class with no members.
 */
package jp.obtenor.app.widgets;

public final class UtilityHolder
{
}
