package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Server.ok;
import static backend.Server.route;
import static backend.Server.store;
import static backend.Store.str;

/**
 * Stands in for the backend's merchant pages that the merchants tab's other screens call (part of
 * {@link Server}): all merchant categories with their sub-types (BSMoreActivity), computed from
 * data.json's merchantTypes and merchantSubTypes.
 */
final class MerchantApi {

	private MerchantApi() {
	}

	static void register() {
		route(ShopApi.LBYX_BUSINESS, "GetMoreTypesList", MerchantApi::moreTypes);
	}

	/** GetMoreTypesList: every merchant type with its sub-types as ChildCustomType. */
	private static String moreTypes(Server.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.list("merchantTypes")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			JsonArray children = new JsonArray();
			for (JsonElement c : store.list("merchantSubTypes")) {
				if (str(c.getAsJsonObject(), "ParentID").equals(str(t, "BusinessTypeID"))) {
					children.add(c);
				}
			}
			t.add("ChildCustomType", children);
			out.add(t);
		}
		return ok(out);
	}
}
