/*
 * Fixes the build type at PROD, so AppConfig.isDevelopmentBuild returns false.
 */
package jp.obtenor.app.widgets;

public final class BuildSettings {

    public final static BuildType buildType = BuildType.PROD;
}
