// Stub server (a stand-in for the app's servers, which cannot be had; see README): Routes.
package stubserver;

/**
 * The registry of the stub server's routes: one class per area, each in its own file.
 *
 * How to add an area's endpoints:
 * - Write stubserver.AreaRoutes implements Routes; in register(server) call
 *   server.on("/index.php/Some/Path/name", this::name) once per path, written as the code names it
 *   after the host. Matching ignores host, port, scheme, query, case and a trailing slash, so one
 *   line serves the path under every host and spelling the code uses.
 * - A route is (Request q, Store store) -> Reply: read params with q.param("x") (query and form
 *   fields alike; uploads in q.files), find the caller with store.caller(q), keep state in
 *   store.table("name") (seeded from stubs/server/data/name.json, changed in memory), and answer
 *   Reply.ok(data) / Reply.fail(code, message) for the {"code":"200",...} shape, Reply.of(code, ...)
 *   for another code, or Reply.json(...) for the others. Requests run one at a time, so a route
 *   needs no locking. Shared helpers: q.page(list, sizeKey, size) pages a list; Store.str, find,
 *   arrayIn and num read and make the tables' JSON; Store.md5 and des as the app computes them.
 * - Add one line for the class to ALL below. Images the data name go under stubs/server/files/
 *   at their URL's path.
 */
public interface Routes {

	Routes[] ALL = {
			new StartRoutes(),
			new QuestionRoutes(),
			new QuestionMoreRoutes(),
			new CircleRoutes(),
			new UserRoutes(),
			new CourseRoutes(),
			new ShopRoutes(),
			new PersonalRoutes(),
	};

	void register(StubServer server);

	/** One endpoint. */
	interface Route {
		Reply handle(Request q, Store store) throws Exception;
	}
}
