/*
 * Holds a Result and a Response together in two final fields, set once by the constructor.
 */
package pairs;

import model.Response;
import model.Result;

public final class ResultPair {
    public final Result first;
    public final Response second;


    public ResultPair(Result result, Response response) {
        this.first = result;
        this.second = response;
    }

}
