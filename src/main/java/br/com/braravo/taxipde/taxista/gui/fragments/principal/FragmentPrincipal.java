/*
 * Builds the main screen as a tab host with status, call and pending tabs, and picks the starting
 * tab from stored state. A stored call with status 'X' plays a warning and shows a dialog on tab
 * 0. Any other stored call opens tab 1. With no call, a launch intent whose extra valorNotificacao
 * is 1 opens tab 2. The fragment registers with GlobalUtil only between onResume and onPause.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

import java.io.IOException;
import java.lang.reflect.Field;

public class FragmentPrincipal extends Fragment {
	/**
	 * Created in onCreateView and set to null in onDestroyView, so the getter returns null while
	 * no view exists.
	 */
	private FragmentTabHost mTabHost;
	private MediaPlayer player;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mTabHost = new FragmentTabHost(getActivity());
		this.mTabHost.setup(getActivity(), getChildFragmentManager(), R.layout.principal);
		// Tabs are indexed in the order they are added (0 STATUS, 1 CHAMADA, 2 PENDENCIA), and the
		// setCurrentTab calls below depend on that order.
		mTabHost.addTab(mTabHost.newTabSpec("tabStatus").setIndicator("STATUS"), FragmentTabStatus.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tabChamada").setIndicator("CHAMADA"), FragmentTabChamada.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tabPendencia").setIndicator("PENDENCIA"), FragmentTabPendencia.class, null);

		if (GlobalUtil.getChamada(getActivity()) != null) {
			// A call with status 'X' was cancelled: play the warning sound and show the dialog
			if (GlobalUtil.getChamada(getActivity()).getStatus() == 'X') {
				// The cancelled call is cleared before the warning is played or shown.
				GlobalUtil.setChamada(getActivity(), null);
				mTabHost.setCurrentTab(0);
				try {
					AssetFileDescriptor afd = getActivity().getAssets().openFd("chamada_cancelada.mp3");
					player = new MediaPlayer();
					AudioManager amanager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
					// Raises the music stream to its maximum volume without flags, so the
					// cancellation sound is heard at full volume.
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					// The descriptor can be closed once setDataSource has taken it, and prepare
					// then runs synchronously.
					afd.close();
					player.prepare();

				} catch (IOException ex) {

				}

				if (player != null)
					player.start();
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_chamada_cancelada);

				// OK dismisses the dialog and stops the sound, while the player itself is released
				// in the dismiss listener.
				Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
							if (player != null) {
								player.stop();
							}
						}
					}
				});
				// OK or back closes the dialog; either way the warning's player is released.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						if (player != null) {
							player.release();
							player = null;
						}
					}
				});
				dialog.show();
			}else
				mTabHost.setCurrentTab(1);
		}else if (getActivity().getIntent() != null){
			Bundle extras = getActivity().getIntent().getExtras();
			// Bundle.getInt returns 0 for a missing key, so only an explicit value of 1 opens the
			// pending tab.
			if (extras != null && extras.getInt("valorNotificacao") == 1) {
				mTabHost.setCurrentTab(2);
			}	
		}
		return this.mTabHost;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so it is not reused after re-attaching
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing or inaccessible field is rethrown unchecked, which makes the detach fail
			// instead of continuing with a stale manager.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.mTabHost = null;
	}

	@Override
	public void onResume() {
		// Registering here and clearing in onPause means GlobalUtil holds this fragment only while
		// it is resumed. The pending count is requested on every resume.
		GlobalUtil.setFragmentPrincipal(this);
		GlobalUtil.getNumeroPendente();
		super.onResume();
	}

	@Override
	public void onPause() {
		GlobalUtil.setFragmentPrincipal(null);
		super.onPause();
	}

	/**
	 * The accessors are synchronized on this fragment, while the lifecycle methods write the field
	 * without that lock.
	 */
	public synchronized FragmentTabHost getmTabHost() {
		return this.mTabHost;
	}

	public synchronized void setmTabHost(FragmentTabHost mTabHost) {
		this.mTabHost = mTabHost;
	}
}
