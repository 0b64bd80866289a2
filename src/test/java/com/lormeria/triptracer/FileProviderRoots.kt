package com.lormeria.triptracer

import androidx.core.content.FileProvider

/**
 * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every test
 * its own files folder in the same class loader: tests that hand out photos forget the last roots.
 */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
