package jp.obtenor.app.widgets;

import android.content.ComponentName;

class ItemInfoBase extends ItemInfo
{
    ComponentName component;

    ItemInfoBase()
    {
    }
}
