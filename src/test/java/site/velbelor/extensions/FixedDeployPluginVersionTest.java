/*
 * Tests that the lifecycle participant, run after projects are read, changes a maven-deploy-plugin
 * version of "2.7" to "3.0.0" within the org.apache.maven.plugins group. Each test builds plugin
 * models and places each in its own project inside a minimal session. It calls afterProjectsRead
 * once, then checks the same Plugin objects for changes made in place.
 */
package site.velbelor.extensions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.DefaultMavenExecutionResult;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Plugin;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.logging.console.ConsoleLogger;
import org.junit.Test;

public class FixedDeployPluginVersionTest {

    /**
     * The artifactId is fixed, so cases differ only by group and version.
     */
    private static Plugin deploy(String groupId, String version) {
        Plugin plugin = new Plugin();
        plugin.setGroupId(groupId);
        plugin.setArtifactId("maven-deploy-plugin");
        plugin.setVersion(version);
        return plugin;
    }

    private static void run(Plugin... plugins) throws Exception {
        MavenSession session = new MavenSession(null, null,
                new DefaultMavenExecutionRequest(), new DefaultMavenExecutionResult());
        // One project per plugin, so each plugin is read from a separate project.
        MavenProject[] projects = new MavenProject[plugins.length];
        for (int i = 0; i < plugins.length; i++) {
            projects[i] = new MavenProject();
            projects[i].getBuild().addPlugin(plugins[i]);
        }
        session.setProjects(Arrays.asList(projects));
        new FixedDeployPluginVersionMavenLLifecycleParticipant(new ConsoleLogger()).afterProjectsRead(session);
    }

    @Test
    public void rewritesDeploy27To300() throws Exception {
        Plugin first = deploy("org.apache.maven.plugins", "2.7");
        Plugin second = deploy("org.apache.maven.plugins", "2.7");
        run(first, second);
        assertEquals("3.0.0", first.getVersion());
        assertEquals("3.0.0", second.getVersion());
    }

    @Test
    public void leavesOtherVersionsAndGroupsAsRead() throws Exception {
        // "2.7.0" names the same release but differs as text from "2.7", and it is expected to
        // stay unchanged.
        Plugin otherVersion = deploy("org.apache.maven.plugins", "2.7.0");
        Plugin otherGroup = deploy("com.example", "2.7");
        run(otherVersion, otherGroup);
        assertEquals("2.7.0", otherVersion.getVersion());
        assertEquals("2.7", otherGroup.getVersion());
    }
}
