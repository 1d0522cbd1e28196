/*
 * Declares no members of its own and only extends BaseApi.
 */
package app.api;

import app.core.BaseApi;

public interface Api extends BaseApi {
}
