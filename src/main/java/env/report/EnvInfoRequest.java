/*
 * Empty request that carries an action name and is typed to yield EnvInfoResponse.
 */
package env.report;

import app.annotation.ActionName;

import com.cyrarix.sdk.core.message.AnsRequest;

@ActionName("environment.get-env-info")
public final class EnvInfoRequest implements AnsRequest<EnvInfoResponse> {

}
