/*
 * Builds compound words of the form prefix_suffix from two resource word lists, and word(k) maps
 * each index in [0, size()) to a distinct pair. The constructor loads a.txt into prefixes and
 * n.txt into suffixes, then derives a number larger than size(). A shared instance is built when
 * the class loads.
 */
package org.torbemex.groovecloud.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Dictionary {

    static final Dictionary instance = new Dictionary();
    private List<String> suffixes = new ArrayList<String>();
    private List<String> prefixes = new ArrayList<String>();

    private final int prime;

    public Dictionary() {
        try {
            readLines("a.txt", prefixes);
            readLines("n.txt", suffixes);
        } catch (IOException ioe) {
            // Because the static instance runs this constructor, the Error makes class
            // initialization fail.
            throw new Error(ioe);
        }

        // grow p -> p*(p+1) until it exceeds the dictionary size, then add one
        int N = size();
        // Example with N = 40: 2 ≤ 40 gives 6, 6 ≤ 40 gives 42, 42 > 40 ends the loop, and adding
        // 1 gives 43; for N of 3263442 or more the next product passes the int range.
        int prime = 2;
        while (prime <= N)
            prime = prime*(prime + 1);
        prime = prime + 1;
        this.prime = prime;
    }

    public int size() {
        // Gives 0 if either list is empty.
        return suffixes.size() * prefixes.size();
    }

    public int getPrime() {
        return prime;
    }

    public String word(int k) {
        // Example with 3 prefixes and k = 7: i = 1 and j = 2, giving prefixes[1]_suffixes[2]; k
        // below 0 or at least size() throws IndexOutOfBoundsException.
        int i = k % prefixes.size();
        int j = k / prefixes.size();
        return prefixes.get(i) + "_" + suffixes.get(j);
    }

    private void readLines(String filename, List<String> words) throws IOException {
        // The resource name is resolved relative to this class's package; a missing file gives a
        // null stream, which the reader constructor rejects with NullPointerException rather than
        // IOException.
        final BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream(filename), "US-ASCII"));
        try {
            while (true) {
                String line = in.readLine();
                if (line == null) break;
                // Every line becomes one word as read, including empty lines, with no trimming or
                // de-duplication.
                words.add(line);
            }
        } finally {
            in.close();
        }
    }
}
