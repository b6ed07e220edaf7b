package app.session.core.plugins.environment;

import app.core.api.Handler;
import app.core.api.Responder;

/**
 * A handler whose answer does not depend on the request's fields.
 */
public abstract class BaseHandler<Req, Resp> implements Handler<Req, Resp> {

    public abstract Resp createResponse();

    @Override
    public void handle(int id, Req request, Responder<Resp> responder) {
        responder.success(createResponse());
    }
}
