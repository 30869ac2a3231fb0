package kae.shim;

import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * kotlin-android-extensions 1.8+ registers its views support but first reports the hard error
 * "The Android extensions ('kotlin-android-extensions') compiler plugin is no longer supported".
 * This registrar calls the same (public) registration code without that error.
 * Synthetic view properties only (no @Parcelize, no experimental LayoutContainer).
 */
@SuppressWarnings("deprecation")
public class SyntheticsOnlyRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, false, project);
    }

    @Override
    public boolean getSupportsK2() { return false; }
}
