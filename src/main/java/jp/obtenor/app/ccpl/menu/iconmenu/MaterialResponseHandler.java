/*
 * Receives the store's reply for one page of icon materials, parses the JSON text into a
 * MaterialList and passes it to the fragment. On a parse error or a failed request it clears the
 * fragment's loading flag, so a later loadMaterials can send again.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;

class MaterialResponseHandler implements ApiCallback {
	final IconMenuFragment fragment;
	MaterialResponseHandler(IconMenuFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onComplete(Object result) {
		// A reply that reaches a detached fragment is ignored.
		if(!fragment.isAdded())
			return;
		MaterialList materials = null;
		try {
			Gson gson = new Gson();
			try {
				materials = gson.fromJson((String)result, MaterialList.class);
			} catch(Exception ex) {
				fragment.loading = false;
				((ThemeStoreActivity) fragment.getActivity()).showConnectionError(3);
				return;
			}
			fragment.onPageLoaded(materials);
		} catch(Exception ex) {
			fragment.loading = false;
			((ThemeStoreActivity) fragment.getActivity()).showConnectionError(11);
		}
	}
	@Override
	public void onFailure(int errorCode) {
		// Cleared before the detached check, so a failed request never blocks later loads.
		fragment.loading = false;
		try {
			if(fragment.isAdded()) {
				((ThemeStoreActivity) fragment.getActivity()).showMessageDialog(((ThemeStoreActivity) fragment.getActivity()).getConnectionErrorMessage(errorCode), null);
				fragment.progressLayout.setVisibility(View.GONE);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
