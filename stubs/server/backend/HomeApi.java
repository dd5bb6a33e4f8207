package backend;

/** Part of the stand-in for the app's backend (see {@link Server}). */
final class HomeApi {

	private HomeApi() {
	}

	static void register() {
	}
}
