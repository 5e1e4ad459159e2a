/*
 * Loads user records from the Firestore "USERS" collection, newest creation timestamp first, and
 * shows them in a RecyclerView one page at a time. The first query fetches 20 documents. Each
 * later query fetches 10 more, starting after the last document already received. A later page is
 * requested when the scroll view reports its bottom has been reached. The isLoading flag and the
 * lastDocumentSnapshot cursor are shared between the scroll listener and the query callback.
 */
package com.calririx.vigil.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.UsersAdapter;
import com.calririx.vigil.app.AppBottomSheetDialogFragment;
import com.calririx.vigil.custom.TouchDetectableScrollView;
import com.calririx.vigil.model.UsersModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UsersFragment extends AppBottomSheetDialogFragment {

    /**
     * Set to true when a query starts and back to false in its completion callback, so a
     * bottom-reached event during a fetch cannot start a second, overlapping query for the same
     * page.
     */
    boolean isLoading;
    RecyclerView rv_users;
    UsersAdapter usersAdapter;
    ProgressBar progressBar;

    private final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

    private TouchDetectableScrollView nestedScrollView;


    List<UsersModel> usersModelList = new ArrayList<>();
    /**
     * Pagination cursor: null until the first page arrives, afterwards the last document of the
     * most recent non-empty result.
     */
    private DocumentSnapshot lastDocumentSnapshot;

    private void findIDS(View view) {
        progressBar = view.findViewById(AppResources.id.progressBar);
        rv_users = view.findViewById(AppResources.id.rv_users);
        nestedScrollView = view.findViewById(AppResources.id.nestedScrollView);

        nestedScrollView.setMyScrollChangeListener(new TouchDetectableScrollView.OnMyScrollChangeListener() {
            @Override
            public void onBottomReached() {
                // You are at the bottom of the ScrollView
                if (!isLoading)
                    getAllUsers();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
    }

    private void getAllUsers() {
        isLoading = true;

        progressBar.setVisibility(View.VISIBLE);

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The first call has no cursor and takes 20 documents; every later call takes 10 after the
        // cursor. For example, a second bottom-reached event after the first page continues at
        // document 21 in timestamp-descending order.
        Query query = lastDocumentSnapshot != null
                ?
                firestore.collection("USERS").orderBy("userDetails.creationTimestamp", Query.Direction.DESCENDING).limit(10)
                .startAfter(lastDocumentSnapshot)
                : firestore.collection("USERS").orderBy("userDetails.creationTimestamp", Query.Direction.DESCENDING).limit(20);

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // On failure the list and cursor stay as they were; the progress bar and flag are
                // still reset below, so the next bottom-reached event retries the same page.
                if (task.isSuccessful() && task.isComplete()) {
                    for (DocumentSnapshot documentSnapshot : task.getResult()) {
                        // Overwritten on every document, so after the loop it holds the last one;
                        // an empty result leaves it unchanged and the next request repeats from
                        // the same position.
                        lastDocumentSnapshot = documentSnapshot;
                        Object userDetails = documentSnapshot.get("userDetails");
                        // The nested "userDetails" value is serialized to JSON and parsed back so
                        // Gson can map it onto UsersModel fields.
                        String jsonString = new Gson().toJson(userDetails);
                        UsersModel model = new Gson().fromJson(jsonString, UsersModel.class);

                        usersModelList.add(model);
                    }

                    usersAdapter.notifyDataSetChanged();
                }

                progressBar.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }


    public static UsersFragment newInstance() {
        return new UsersFragment();
    }

    /**
     * The adapter receives the same list object that getAllUsers appends to; notifyDataSetChanged
     * there is what makes new rows appear.
     */
    private void setAdapter() {
        rv_users.setLayoutManager(layoutManager);
        usersAdapter = new UsersAdapter(this, usersModelList);
        rv_users.setAdapter(usersAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(AppResources.layout.fragment_users, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: findIDS binds rv_users and progressBar, setAdapter needs rv_users, and
        // getAllUsers needs both the progress bar and the adapter.
        findIDS(view);


        setAdapter();

        getAllUsers();
    }
}
