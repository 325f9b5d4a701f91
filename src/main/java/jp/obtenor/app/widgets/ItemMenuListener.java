/*
 * Handles a choice from an icon's long-press popup menu on the workspace. It reaches the launcher
 * through the owning ShowMenuRunnable's workspace and reads the item's id, label and intent from
 * the ShortcutResult. Choices 1 to 3 record an analytics event first, then open the icon design
 * screen, the link-target editor or a rename dialog. The two activity choices also hide the
 * workspace. Choice 4 opens a component directly.
 */
package jp.obtenor.app.widgets;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.h.a.a.popup.OnMenuItemSelectedListener;
import com.h.a.a.popup.PopupMenuItem;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.dialog.RenameIconDialog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.menu.iconmenu.IconDesignActivity;
import jp.obtenor.app.ccpl.menu.iconmenu.IconLinkActivity;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class ItemMenuListener
		implements OnMenuItemSelectedListener
	{
		final ShowMenuRunnable owner;
		final ShortcutResult itemInfo;
		final ComponentName componentName;

		ItemMenuListener(ShowMenuRunnable owner, ShortcutResult itemInfo, ComponentName componentName)
		{
			this.owner = owner;
			this.itemInfo = itemInfo;
			this.componentName = componentName;
		}

		/**
		 * Values 1 to 4 from item.getItemId() select the action; any other value falls through the switch
		 * and does nothing.
		 */
		@Override
	    public void onItemSelected(PopupMenuItem item) {
			switch (item.getItemId()) {
			case 1:
				// Icon Design
				AnalyticsTracker.trackEvent(owner.workspace.launcher, "\u30A2\u30A4\u30B3\u30F3\u9577\u62BC\u3057", "\u30C7\u30B6\u30A4\u30F3\u5909\u66F4");
				// The item id is narrowed to int for the activity intent.
				Intent intent = IconDesignActivity.createIntent(owner.workspace.launcher, (int)itemInfo.id, false);
				owner.workspace.launcher.startActivity(intent);
				owner.workspace.setVisibility(View.INVISIBLE);
				break;
			case 2:
				// Change action
				AnalyticsTracker.trackEvent(owner.workspace.launcher, "\u30A2\u30A4\u30B3\u30F3\u9577\u62BC\u3057", "\u8D77\u52D5\u5148\u5909\u66F4");
				// Defaults used when the lookups below throw: an empty class name and an empty
				// action list, which lead to the typed link editor.
				String componentClass = "";
				ArrayList<String> ccpl_action = new ArrayList<String>();
				try {
					componentClass = itemInfo.getIntent().getComponent().getClassName();
					// Items whose action starts with the themer action prefix carry their action
					// key as an extra, and their component class is cleared. Other items look up
					// the action keys stored for their component; the check below treats a null
					// result like an empty list.
					if (itemInfo.intent.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")) {
						ccpl_action.add(itemInfo.getIntent().getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME"));
						componentClass = "";
					} else ccpl_action = ThemerPrefs.getActionKeysForComponent(itemInfo.getIntent().getComponent());
				} catch (Exception ex) {}
				
				// Diagnostic logging only; its own try keeps a logging failure from skipping the
				// editor launch below.
				try {
					DebugLog.log("Launcher.Workspace", "------- iteminfo: " + itemInfo.toString());
					DebugLog.log("Launcher.Workspace", "------- iteminfo.itemType: " + itemInfo.itemType);
					DebugLog.log("Launcher.Workspace", "------- iteminfo.id: " + itemInfo.id);
					DebugLog.log("Launcher.Workspace", "------- iteminfo.getUri(): " + itemInfo.getIntent().toUri(0));
					DebugLog.log("Launcher.Workspace", "------- iteminfo.getIntent().getAction(): " + itemInfo.getIntent().getAction());
					DebugLog.log("Launcher.Workspace", "------- iteminfo.getIntent().getComponent(): " + itemInfo.getIntent().getComponent());
					DebugLog.log("Launcher.Workspace", "------- ccpl_action:: " + ThemerPrefs.getActionKeysForComponent(itemInfo.getIntent().getComponent()));
					DebugLog.log("Launcher.Workspace", "------- iteminfo.getIntent().getComponent(): " + itemInfo.getIntent().getComponent());
				} catch (Exception ex) {}
				// A non-empty action list opens the editor in update mode with those keys;
				// otherwise the typed editor opens for the component class.
				if (ccpl_action != null && ccpl_action.size() > 0) {
	    	        Intent edintent = IconLinkActivity.createUpdateActionIntent(owner.workspace.launcher, (int)itemInfo.id, itemInfo.getLabel(), componentClass, ccpl_action);
					owner.workspace.launcher.startActivity(edintent);
					owner.workspace.setVisibility(View.INVISIBLE);
				} else {
					intent = IconLinkActivity.createTypedIntent(owner.workspace.launcher, (int)itemInfo.id, itemInfo.getLabel(), componentClass);
					owner.workspace.launcher.startActivity(intent);
					owner.workspace.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				// Modify text
				AnalyticsTracker.trackEvent(owner.workspace.launcher, "\u30A2\u30A4\u30B3\u30F3\u9577\u62BC\u3057", "\u30C6\u30AD\u30B9\u30C8\u5909\u66F4");
				DialogFragment newFragment = RenameIconDialog.newInstance((int)itemInfo.id, false);
                // Shown through the launcher's fragment manager with the tag "dialog".
                newFragment.show(owner.workspace.launcher.getFragmentManager(), "dialog");
				break;
			case 4:
				// Switch to...
		        if (itemInfo.allianceIcon) {
		        	// Alliance icons open the ComponentName given to the constructor, not
		        	// the one in the item's intent.
		        	owner.workspace.launcher.openComponent(componentName);
		        } else {
					// Non-alliance items open the component in their own intent; a null component
					// ends the handler without opening anything.
					ComponentName curComponent = itemInfo.intent.getComponent();
					if (curComponent == null) {
						return;
					}
					owner.workspace.launcher.openComponent(curComponent);
		        }
				break;
			}
	    }
	}
