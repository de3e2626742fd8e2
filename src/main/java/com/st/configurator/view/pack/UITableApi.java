package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.configurator.util.ConfiguratorConstants;

/**
 * An api line of the items table, named "Cclass:Cgroup", its version being the api version.
 */
public class UITableApi extends UITableItem {

    private final Api api;

    public UITableApi(Api api) {
        super(ConfiguratorConstants.API, api.getCclass() + ":" + api.getCgroup(), api.getCapiversion(), api.getDescription());
        this.api = api;
    }

    public Api getApi() {
        return api;
    }
}
