/*
 * Shows one channel's messages from the database node channelsData/channel<N> through a
 * MessageAdapter bound to a RecyclerView, where N comes from saved state or the fragment
 * arguments. It also holds the sign-in state, the keys of messages the user voted on and the
 * shared row listeners, and the helper listener classes read these back through their fragment
 * field. onCreate must run before onCreateView, because the adapter and messagesRef built there
 * are used in onCreateView and onResume. The options menu signs in or out and switches the list
 * order, which rebuilds the adapter on a new query.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalbemex.eia.data.MessageData;
import com.jalbemex.eia.data.MessageViewHolder;
import com.jalbemex.eia.data.UserData;
import com.jalbemex.eia.util.CircleCropTransformation;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;

public class ChannelFragment extends Fragment implements BooleanCallback
{
	/**
	 * Replaced whenever the sort order changes; the old instance must get cleanup() so its
	 * database listeners stop.
	 */
	FirebaseRecyclerAdapter<MessageData, MessageViewHolder> adapter;
	LinearLayoutManager layoutManager;
	RecyclerView recyclerView;

	float density;

	UserData userData = new UserData();
	/**
	 * Keys of messages this user has voted on. MessageAdapter reads it to pick the vote
	 * background, and VoteClickListener toggles it and writes it out as a comma-joined string.
	 */
	ArrayList<String> votedIds = new ArrayList<String>();
	FirebaseAuth auth;
	FirebaseUser currentUser;
	ActivityMain activity;
	/**
	 * Created once in onCreate and shared by every row; each row tells them apart through its view
	 * tags.
	 */
	View.OnClickListener voteListener, editListener, deleteListener;
	private boolean sortByPopularity;
	CircleCropTransformation imageTransform;
	View progressBar;

	private View emptyView;

	DatabaseReference messagesRef;
	/**
	 * Channel number that selects both channelsData/channel<N> for the messages and channels/<N>
	 * for the message count.
	 */
	public int currentItem;
	String currentText, currentDesc;

	/**
	 * Pass null to add a new message, or a message whose msgId is set to edit it with its fields
	 * prefilled.
	 */
	void showMessageDialog(final MessageData editedMessage)
	{
		View dialogTitle = LayoutInflater.from(activity).inflate(R.layout.dlg_message, null);
		final EditText edtText = (EditText) dialogTitle.findViewById(R.id.edt_title);
		final EditText edtComment = (EditText) dialogTitle.findViewById(R.id.edt_text);
		if (editedMessage != null)
		{
			edtText.setText(editedMessage.getTitle());
			edtComment.setText(editedMessage.getText());
		}
		final TextInputLayout inputLayout = (TextInputLayout) dialogTitle.findViewById(R.id.wrp_text);
		final TextInputLayout titleLayout = (TextInputLayout) dialogTitle.findViewById(R.id.wrp_title);

		final AlertDialog d = new AlertDialog.Builder(activity, activity.isLightTheme ? R.style.AppThemeLightDialog : R.style.AppThemeDarkDialog)
				.setTitle(editedMessage == null ? R.string.add_msg : R.string.edt_msg)
				.setIcon(R.drawable.ic_action_note)
				.setView(dialogTitle)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null)
				.show();

		// The OK listener is attached only after show(), because getButton returns the button only
		// then, and replacing it keeps the dialog open on a validation error until
		// SaveMessageListener dismisses it.
		d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new SaveMessageListener(this, edtComment, inputLayout, edtText, titleLayout, editedMessage, d));
	}

	@Nullable
	String getUserPhotoUrl()
	{
		// Requires a signed-in currentUser; callers reach this only on the add-message path, which
		// is guarded by checkLoggedIn.
		Uri pictureUri = currentUser.getPhotoUrl();
		return (pictureUri != null) ? pictureUri.toString() : null;
	}

	private void setMessagesQuery(Query query)
	{
		adapter = new MessageAdapter(this, MessageData.class, R.layout.item_message, MessageViewHolder.class, query);
		adapter.registerAdapterDataObserver(new MessageListObserver(this));
	}

	final boolean checkLoggedIn()
	{
		// When no user is signed in, shows a prompt whose login action starts the sign-in flow
		// through LoginClickListener.
		if (currentUser == null) {
			activity.showActionMessage(activity.getString(R.string.must_login), activity.getString(R.string.login), new LoginClickListener(this));
			return false;
		}
		return true;
	}

	final void startLogin()
	{
		Bundle bundle = new Bundle();
		activity.analytics.logEvent("login", bundle);

		// Request code 100 is matched in onActivityResult to reload the user after sign-in.
		startActivityForResult(
				AuthUI.getInstance(FirebaseApp.getInstance())
						.createSignInIntentBuilder()
						.setProviders("password", "google.com")
						.setTheme(activity.isLightTheme ? R.style.AppThemeLightDialog : R.style.AppThemeDarkDialog)
						.build(),
				100);
	}

	private void loadCurrentUser()
	{
		currentUser = auth.getCurrentUser();
		if (currentUser != null)
		{
			// Skips the greeting while the fragment is not shown, for example when this runs from
			// onCreate before the view exists.
			if (isVisible())
				activity.showMessage(String.format(activity.getString(R.string.welcome_user), currentUser.getDisplayName()));

			// Reads users/<uid> once; UserDataListener takes the stored user record from there.
			DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(currentUser.getUid());
			userRef.addListenerForSingleValueEvent(new UserDataListener(this, userRef));
		}
	}

	@Override
	public void onValueChanged(boolean success)
	{
		// On failure, leaves this screen by popping the back stack, but only when there is an
		// entry to pop.
		if (!success && getFragmentManager().getBackStackEntryCount() > 0)
			getFragmentManager().popBackStack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100)
		{
			if (resultCode == Activity.RESULT_OK)
				loadCurrentUser();
			else
				activity.showMessage(activity.getString(R.string.login_fail));
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		activity = (ActivityMain) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);

		sortByPopularity = true;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;

		auth = FirebaseAuth.getInstance();
		editListener = new EditMessageClickListener(this);
		deleteListener = new DeleteMessageClickListener(this);
		voteListener = new VoteClickListener(this);

		loadCurrentUser();

		// Restored state takes priority over the arguments; with neither, currentItem stays 0 and
		// the node is channelsData/channel0.
		if (savedInstanceState != null)
		{
			currentItem = savedInstanceState.getInt("curItem");
			currentText = savedInstanceState.getString("curText");
		}
		else
		{
			final Bundle args = getArguments();
			if (args != null)
			{
				currentItem = args.getInt("curItem");
				currentText = args.getString("curText");
			}
		}

		messagesRef = FirebaseDatabase.getInstance().getReference("channelsData/channel" + (currentItem));
		setMessagesQuery(messagesRef);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.channel, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.frag_channel, container, false);

		progressBar = root.findViewById(R.id.progressBar);
		recyclerView = (RecyclerView) root.findViewById(R.id.messageRecyclerView);
		progressBar.setVisibility(View.VISIBLE);

		imageTransform = new CircleCropTransformation(activity);

		emptyView = root.findViewById(R.id.txt_items);

		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		// Uses the adapter made in onCreate, so the list is bound before any data arrives.
		recyclerView.setAdapter(adapter);

		root.findViewById(R.id.fab_add).setOnClickListener(new AddMessageClickListener(this));

		return root;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the adapter's database listeners when the fragment is destroyed.
		adapter.cleanup();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_login)
		{
			startLogin();
		}
		else if (item.getItemId() == R.id.action_logout)
		{
			// A local string, not the userData field: the display name, or empty when nobody is
			// signed in, passed on to SignOutListener.
			String userData = (currentUser != null) ? currentUser.getDisplayName() : "";
			AuthUI.getInstance(FirebaseApp.getInstance())
					.signOut(activity)
					.addOnCompleteListener(new SignOutListener(this, userData));
		}
		else if (item.getItemId() == R.id.action_sort)
		{
			sortByPopularity = !sortByPopularity;
			// Detaches the list while the adapter is replaced, and stops the old adapter's listeners.
			recyclerView.setAdapter(null);
			adapter.cleanup();
			// The default query is the plain node, which lists messages in push-key order, that
			// is, creation order. The other orders by the "likes" child ascending, and because
			// votes are stored as negative numbers, the most-voted messages come first.
			if (sortByPopularity)
				setMessagesQuery(messagesRef);
			else
				setMessagesQuery(messagesRef.orderByChild("likes"));
			recyclerView.setAdapter(adapter);
		}
		else
			return super.onOptionsItemSelected(item);

		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// Only one of sign-in and sign-out is visible, depending on whether a user is signed in.
		menu.findItem(R.id.action_login).setVisible(currentUser == null);
		menu.findItem(R.id.action_logout).setVisible(currentUser != null);
		menu.findItem(R.id.action_sort).setTitle(sortByPopularity ? R.string.sort_by_popularity : R.string.sort_by_date);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		final Bundle args = getArguments();
		// When arguments exist, they override the values restored in onCreate; curDesc is read
		// only here and is not saved with the instance state.
		if (args != null)
		{
			currentItem = args.getInt("curItem");
			currentText = args.getString("curText");
			currentDesc = args.getString("curDesc");
		}
		// Set the activity title.
		activity.setToolbarTitle(currentText);

		//hide progress as soon as we get something from Firebase
		messagesRef.addListenerForSingleValueEvent(new HideProgressListener(this));

		// Sets the empty view from the current count; later inserts and removals reach it through
		// MessageListObserver.
		updateEmptyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only the channel number and title are saved; onCreate reads them back under the same
		// keys.
		outState.putInt("curItem", currentItem);
		outState.putString("curText", currentText);
	}

	final void updateEmptyView()
	{
		// emptyView is null until onCreateView runs, so an earlier call does nothing.
		if (emptyView != null)
			emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
