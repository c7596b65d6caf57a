/*
 * Parallel lists: the service value at index i belongs to the button at index i, so both have to
 * be filled and cleared together.
 */
package data.service.buttons;

import android.widget.Button;

import java.util.ArrayList;

// The signed-in page's service buttons and each service's value, by position
public class ServiceButtons {
    public static final ArrayList<Button> buttons = new ArrayList<>();
    public static final ArrayList<String> serviceValues = new ArrayList<>();
}
