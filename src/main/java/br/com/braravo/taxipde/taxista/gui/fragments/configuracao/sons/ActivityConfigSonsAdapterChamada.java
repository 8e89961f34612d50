/*
 * Feeds a list of sound names to a list view, one row per name, and plays the matching mp3 asset
 * when a row's text is tapped. Rows are recycled through a ViewHolder stored in the row's tag. The
 * click listener is attached once per inflated row and learns which sound to play from the text
 * view's tag, which getView refreshes for every position.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.braravo.taxipde.taxista.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityConfigSonsAdapterChamada extends ArrayAdapter<String> {

    /**
     * Holds a copy of the list given to the constructor, and getView reads the names from this
     * copy.
     */
    private List<String> stringList = new ArrayList<String>();
    private Context context;

    public ActivityConfigSonsAdapterChamada(Context context, int textViewResourceId,
                                          List<String> objects) {
        super(context, textViewResourceId, objects);

        this.stringList.addAll(objects);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
             LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = vi.inflate(R.layout.adapter_sons, null);

             holder =   new ViewHolder();
             holder.textViewSom = (TextView)  convertView.findViewById(R.id.textViewSom);
             holder.radioButtonSom = (RadioButton) convertView.findViewById(R.id.radioButtonSom);

             convertView.setTag(holder);

            // The listener is attached only when a row is first inflated. Because it reads the tag
            // at click time, a recycled row plays the sound of the position it currently shows.
            holder.textViewSom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MediaPlayer media = new MediaPlayer();

                    TextView sons = (TextView) v;

                    String arquivo = (String) sons.getTag();

                    try {
                        // The tag holds the bare name, so "beep" opens the asset "beep.mp3".
                        AssetFileDescriptor afd = context.getAssets().openFd(arquivo + ".mp3");
                        media.setDataSource(
                                afd.getFileDescriptor(),
                                afd.getStartOffset(),
                                afd.getLength());
                        afd.close();

                        // Each tap creates its own player, which releases itself when playback
                        // ends, or in the catch block below if loading fails.
                        media.setOnCompletionListener(MediaPlayer::release);
                        media.prepare();
                        media.start();
                    } catch (IOException e) {
                        media.release();
                        e.printStackTrace();
                    }

                }
            });

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String stringSom = stringList.get(position);

        holder.textViewSom.setText(stringSom);
        // The tag is updated on every bind, recycled rows included, so the listener above always
        // sees the current name.
        holder.textViewSom.setTag(stringSom);

        return convertView;

    }

    private class ViewHolder {

        TextView textViewSom;
        RadioButton radioButtonSom;

    }

}
