/*
 * Names five query modes as enum constants with no data or behavior.
 */
package jp.obtenor.app.widgets;

public enum AppQueryMode
{
  QUERY_ANDROID, WITH_LIST, QUERY_BY_TITLE_AND_QUERY_LIST, QUERY_ANDROID_AND_QUERY_LIST, USER_SELECT;
}
