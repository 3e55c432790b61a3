package com.brilemex.fileshare.myfiles.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.brilemex.fileshare.myfiles.R;

import app.ui.binding.FragmentHomeBinding;

public class HomeActivity extends AppCompatActivity {
    public FragmentHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
    }
}
