package com.zalteno.dhamma;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The texts, read from the asset damma.txt: one HTML text a line, in position order.
 */
public class DammaDatabase {

    Context mContext;

    public DammaDatabase(Context context) {
        this.mContext = context;
    }

    public List<String> getDamma() {
        List<String> textList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                mContext.getAssets().open("damma.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                textList.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return textList;
    }
}
