/*
 * A single method that turns a section number from IndexScroll into a grid position.
 */
package jp.obtenor.app.ccpl.ui.quickscroll;

/**
 * Adapter side of IndexScroll: maps a section index of the alphabet column to the grid position
 * where that section starts.
 */
public interface QuickScrollSection {
	public int getPositionForSection(int section);
}
