package nl.norletec.huedisco.fragments;

import android.view.View;

import com.philips.lighting.model.PHScene;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.model.BridgeModel;

/**
 * A tap on a scene row (the scene is the view's tag) recalls that scene on every light.
 */
class SceneItemListener implements View.OnClickListener {

    SceneItemListener(FragmentScenes fragment) {
    }

    @Override
    public void onClick(View view) {
        PHScene scene = (PHScene) view.getTag();
        App.getInstance().httpClient.sendJson(BridgeModel.userUrl + "/groups/0/action", "{\"scene\":\"" + scene.getSceneIdentifier() + "\"}");
    }
}
