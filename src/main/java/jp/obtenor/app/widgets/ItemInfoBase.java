/*
 * Empty ItemInfo subclass that the widget and shortcut item types share as their base.
 */
package jp.obtenor.app.widgets;


class ItemInfoBase extends ItemInfo
{

    ItemInfoBase()
    {
    }
}
