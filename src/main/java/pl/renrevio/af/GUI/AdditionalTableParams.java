package pl.renrevio.af.GUI;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The game's own table options: their view in the create form, names and values on the wire.
 */
public abstract class AdditionalTableParams {
    public abstract View getView(Context ctx);

    public abstract void setParamsValues(List<String> params);

    public abstract String[] getParamsNames();

    public abstract String[] getParamsValues();

    public abstract String[] getParamsReadableValues();
}
