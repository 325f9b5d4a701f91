/*
 * Holds a template's width, height and scale as read by TemplateReader.
 */
package org.qualevik.zwlib.config;

/**
 * Design size of a template: width and height in template units, and its scale factor.
 */
public class TemplateData {
	public int width;
	public int height;
	public int scale = 1;
}
