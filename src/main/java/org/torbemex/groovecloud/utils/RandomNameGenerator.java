package org.torbemex.groovecloud.utils;

public class RandomNameGenerator
{
    private int seed;

    public RandomNameGenerator(int seed)
    {
        this.seed = seed;
    }

    public RandomNameGenerator()
    {
        // The millisecond clock is cast to int, which keeps only its low 32 bits, so the seed can
        // be negative.
        this((int)System.currentTimeMillis());
    }

    // Advances the seed by the dictionary's prime step and returns the word at that position
    public synchronized String next()
    {
        Dictionary dict = Dictionary.instance;
        // Example: seed 5, prime 7 and size 10 give abs(12) % 10 = 2. synchronized stops
        // concurrent calls from reading the same seed.
        seed = Math.abs(seed + dict.getPrime()) % dict.size();
        return dict.word(seed);
    }
}
