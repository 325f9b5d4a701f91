/*
 * Build flavours; AppConfig treats every value except PROD as a development build.
 */
package jp.obtenor.app.widgets;

public enum BuildType {

    CODING,
    PROD,
    PROD_LOGGING
}
